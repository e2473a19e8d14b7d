// The docbrowser on the example page (DocbrowserContainer in a docbrowser widget).
const test = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const { withPage, toggleColumn } = require('./example');

const widget = '#example-docbrowser-widget';

/** The rows' node names (the first column, without the version). */
function names(page) {
	return page.$$eval(`${widget} .x-grid3-row`, (rows) => rows.map((row) => row.querySelector('.x-grid3-cell').innerText
		.replace(/\s*\(.*\)\s*$/, '')));
}

test('the docbrowser expands a folder, shows its menu, keeps its columns and exports its rows', () => withPage(async (page) => {
	await page.click('#example-docbrowser');
	await page.click(`${widget} .x-grid3-row:has-text("Apollo") .x-tree3-node-joint`);
	await page.waitForSelector(`${widget} .x-grid3-row:has-text("Apollo project plan")`);
	assert.deepStrictEqual(await names(page), ['Apollo', 'Specifications', 'Test reports', 'Apollo project plan', 'Hermes']);

	// the contextual menu of a document, from the stand-in
	await page.click(`${widget} .x-grid3-row:has-text("Apollo project plan")`, { button: 'right' });
	await page.waitForSelector('.x-menu:visible:has-text("Properties...")');
	await page.keyboard.press('Escape');

	await toggleColumn(page, widget, 'Version');
	await page.waitForSelector(`${widget} .x-grid3-hd-inner:has-text("Version")`);
	await page.reload();
	await page.waitForSelector('#menuEdit');
	await page.click('#example-docbrowser');
	await page.waitForSelector(`${widget} .x-grid3-hd-inner:has-text("Version")`);

	await page.click(`${widget} .x-panel-header .x-tool`);
	const download = page.waitForEvent('download');
	await page.click('#exportToExcel-menuItem');
	const lines = fs.readFileSync(await (await download).path(), 'utf8').trim().split('\r\n');
	assert.deepStrictEqual(lines, ['Name,Title,Owner,Modified,Version', 'Apollo,Apollo launch system,jsmith,2024-03-05 11:20:00,',
		'Hermes,Hermes telemetry,mlee,2023-12-12 09:45:00,']);

	// back as it was
	await toggleColumn(page, widget, 'Version');
	await page.waitForSelector(`${widget} .x-grid3-hd-inner:has-text("Version")`, { state: 'detached' });
}));
